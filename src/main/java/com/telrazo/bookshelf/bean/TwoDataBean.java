/*
 * Immutable pair of two values of any types, read back by getData1 and getData2.
 */
package com.telrazo.bookshelf.bean;

public class TwoDataBean<A, B> {
    private final A data1;
    private final B data2;

    public TwoDataBean(A data1, B data2) {
        this.data1 = data1;
        this.data2 = data2;
    }

    public A getData1() { return data1; }
    public B getData2() { return data2; }
}
