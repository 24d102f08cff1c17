package valtarix.com.todayweather;

/**
 * Holds thirteen string fields, all public, so callers may read or write them directly as well as
 * through the accessors below.
 */
public class WeatherData
{
    /**
     * Every field starts as the empty string, so a value never set reads back as "" rather than
     * null.
     */
    public String value1 = "";
    public String value2 = "";
    public String value3 = "";
    public String value4 = "";
    public String value5 = "";
    public String value6 = "";
    public String value7 = "";
    public String value8 = "";
    public String value9 = "";
    public String value10 = "";
    public String value11 = "";
    public String value12 = "";
    public String value13 = "";

    public String getValue11() {
        return value11;
    }


    /**
     * Setters store the argument unchanged with no check, so passing null replaces the "" default
     * with null.
     */
    public void setValue13(String value13) {
        this.value13 = value13;
    }
    public String getValue10() {
        return value10;
    }


    public void setValue11(String value11) {
        this.value11 = value11;
    }
    public String getValue1() {
        return value1;
    }


    public void setValue10(String value10) {
        this.value10 = value10;
    }
    public String getValue2() {
        return value2;
    }


    public void setValue1(String value1) {
        this.value1 = value1;
    }
    public String getValue3() {
        return value3;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }
    public String getValue4() {
        return value4;
    }


    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue5() {
        return value5;
    }


    public void setValue4(String value4) {
        this.value4 = value4;
    }
    public String getValue6() {
        return value6;
    }


    public void setValue5(String value5) {
        this.value5 = value5;
    }
    public String getValue7() {
        return value7;
    }


    public void setValue6(String value6) {
        this.value6 = value6;
    }
    public String getValue8() {
        return value8;
    }


    public void setValue7(String value7) {
        this.value7 = value7;
    }
    public String getValue9() {
        return value9;
    }


    public void setValue8(String value8) {
        this.value8 = value8;
    }


    public void setValue9(String value9) {
        this.value9 = value9;
    }
}
