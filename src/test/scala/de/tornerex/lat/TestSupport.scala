/*
 * Shared test input path and capture of what code prints through Scala's Console.
 */
package de.tornerex.lat

import java.io.ByteArrayOutputStream

object TestSupport {

  val example = "examples/animals.owl"

  /**
   * what run prints
   */
  def output(run: => Unit): String = {
    val out = new ByteArrayOutputStream()
    Console.withOut(out)(run)
    out.toString("UTF-8")
  }
}
