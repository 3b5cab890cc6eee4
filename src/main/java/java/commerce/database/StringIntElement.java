package java.commerce.database;

/**
 * see StringBase
 */
class StringIntElement extends StringBase {

    int val;


   /**
    *  Instantiate a empty Element.
    */
    StringIntElement() {

        this("", 0);
    }


   /**
    *  Instantiate a Element with key only and zero value.
    */
    StringIntElement(String key) {

        this(key, 0);
    }


   /**
    *  Instantiate a Element.
    */
    StringIntElement(String s, int v) {

        // The key is stored as given, and null is not replaced.
        super(s);
        val = v;
    }
}
