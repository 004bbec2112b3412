/*
 * Plain data holder for male and female category lists; each entry has a name, a book count and a
 * list of cover strings, which only the three-argument constructor sets.
 */
package com.telrazo.bookshelf.bean;

import java.util.List;

public class CategoryListBean2 {


    public List<MaleBean> male;
    public List<MaleBean> female;

    public static class MaleBean {

        public String name;
        public int bookCount;
        public List<String> bookCover;

        public MaleBean(String name, int bookCount) {
            this.name = name;
            this.bookCount = bookCount;
        }

        public MaleBean(String name, int bookCount, List<String> bookCover) {
            this.name = name;
            this.bookCount = bookCount;
            this.bookCover = bookCover;
        }
    }
}
