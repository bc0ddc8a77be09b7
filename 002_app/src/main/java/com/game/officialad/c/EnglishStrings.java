package com.game.officialad.c;

/**
 * The error messages for any other system language; LocalizedStrings reads the fields by name.
 */
public class EnglishStrings extends LocalizedStrings {
    public String networkErrorMsg = "Network error";
    public String parseErrorMsg = "Could not read the reply";
    public String emptyBodyMsg = "Empty reply";
    public String httpErrorMsg = "Server error";
    public String missingUrlMsg = "No address to send to";
}
