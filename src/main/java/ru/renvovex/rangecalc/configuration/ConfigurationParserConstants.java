package ru.renvovex.rangecalc.configuration;

/**
 * Token literal values and constants.
 */
public interface ConfigurationParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int INTEGER = 20;
  /** RegularExpression Id. */
  int STRING = 21;
  /** RegularExpression Id. */
  int DEVICEINDEX = 22;
  /** RegularExpression Id. */
  int JUNK = 23;
  /** RegularExpression Id. */
  int MULTIPLYER = 24;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\";\"",
    "\"PowerRestriction\"",
    "\":\"",
    "\"-\"",
    "\"FeederLossRestriction\"",
    "\"DefaultShortGIState\"",
    "\"ShortGIControl\"",
    "\"..\"",
    "\"central\"",
    "\"default\"",
    "\",\"",
    "\"+\"",
    "\"R5000\"",
    "\".\"",
    "\"/\"",
    "\"enabled\"",
    "\"disabled\"",
    "\"GHz\"",
    "\"MHz\"",
    "<INTEGER>",
    "<STRING>",
    "<DEVICEINDEX>",
    "<JUNK>",
    "<MULTIPLYER>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "<token of kind 29>",
  };

}
