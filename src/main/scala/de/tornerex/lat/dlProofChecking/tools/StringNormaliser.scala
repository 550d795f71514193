package de.tornerex.lat.dlProofChecking.tools

object StringNormaliser {

  /**
   * Replaces each character that would end or break a LISP symbol, and the enclosing "<" and ">",
   * by "_".
   */
  def normalise(string: String): String = string.replaceAll("[\\s();\"<>]", "_")
}
