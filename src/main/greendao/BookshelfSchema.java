/*
 * Builds a greenDAO schema of five shelf entities and writes their bean and DAO sources into the
 * directory named by the first argument. main describes each entity as one space-separated
 * property string. entity turns every token into a column by its leading letter, then returns the
 * entity so main can set its superclass or interface.
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

import java.io.File;

/**
 * The shelf tables, run by build/aar.py to write the beans and their DAOs; a bean's own members
 * are in its superclass. A property is its type (K string key, S string, I int, L long, B boolean)
 * and its name.
 */
public class BookshelfSchema {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "com.telrazo.bookshelf.bean");
        schema.setDefaultJavaPackageDao("com.telrazo.bookshelf.dao");
        entity(schema, "BookShelfBean", "KnoteUrl Stag IdurChapter IdurChapterPage SdurChapterName SlastChapterName"
                + " IserialNumber Igroup BreplaceEnable BallowUpdate BhasUpdate IchapterListSize ScustomCoverPath")
                .setSuperclass("BaseBookShelfBean");
        entity(schema, "BookInfoBean", "KnoteUrl Sname Sauthor Stag SchapterUrl SbookSourceType")
                .setSuperclass("BaseBookInfoBean");
        entity(schema, "BookChapterBean", "KdurChapterUrl SnoteUrl IdurChapterIndex SdurChapterName Stag")
                .implementsInterface("BaseChapterBean");
        entity(schema, "BookContentBean", "KdurChapterUrl SnoteUrl SdurChapterContent LtimeMillis");
        entity(schema, "BookSourceBean", "KbookSourceUrl SbookSourceName SbookSourceGroup Benable SbookSourceType"
                + " SruleSearchUrl SruleSearchList SruleSearchName SruleSearchAuthor SruleSearchNoteUrl SruleChapterUrl"
                + " SruleChapterList SruleChapterName SruleContentUrl SruleBookContent");
        // Without an argument, args[0] throws before anything is written. mkdirs creates the
        // output directory and its parents so generateAll has somewhere to write.
        new File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }

    private static Entity entity(Schema schema, String name, String properties) {
        Entity entity = schema.addEntity(name);
        // Switches off the generator's constructors for every entity.
        entity.setConstructors(false);
        // Splitting on single spaces means a doubled space gives an empty token, on which
        // charAt(0) throws. For example, "IdurChapter" becomes the not-null int property
        // durChapter.
        for (String property : properties.split(" ")) {
            String field = property.substring(1);
            switch (property.charAt(0)) {
                case 'K': entity.addStringProperty(field).primaryKey(); break;
                case 'S': entity.addStringProperty(field); break;
                case 'I': entity.addIntProperty(field).notNull(); break;
                case 'L': entity.addLongProperty(field).notNull(); break;
                default: entity.addBooleanProperty(field).notNull();
            }
        }
        return entity;
    }
}
