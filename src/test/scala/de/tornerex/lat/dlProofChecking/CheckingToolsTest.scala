/*
 * Checks the output of the support checkers, the axiom counter and the symbol normaliser. An EL
 * example must pass, while a union and inverse properties must be rejected with the offending
 * construct named.
 */
package de.tornerex.lat.dlProofChecking

import de.tornerex.lat.TestSupport._
import de.tornerex.lat.dlProofChecking.tools.{CheckOntologySupported, CountAxioms, StringNormaliser}
import org.junit.Assert._
import org.junit.Test
import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.io.StringDocumentSource

class CheckingToolsTest {

  @Test
  def checkSupportedAcceptsAnELOntology(): Unit = {
    assertEquals(s"$example is supported.", output(CheckSupported.main(Array(example))).trim)
  }

  @Test
  def checkOntologySupportedRejectsUnionAndInverseRoles(): Unit = {
    assertEquals(s"$example supported", output(CheckOntologySupported.main(Array(example))).trim)
    val union = OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(new StringDocumentSource(
      "Prefix(:=<http://t#>) Ontology(<http://t> SubClassOf(:A ObjectUnionOf(:B :C)))"))
    // Wrapping the assertion in output both checks the false result and captures the message
    // naming the rejected construct.
    assertTrue(output(assertFalse(CheckOntologySupported.supported(union))).contains("ObjectUnionOf"))
    val inverse = OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(new StringDocumentSource(
      "Prefix(:=<http://t#>) Ontology(<http://t> InverseObjectProperties(:r :s))"))
    assertTrue(output(assertFalse(CheckOntologySupported.supported(inverse))).contains("InverseObjectProperties"))
  }

  @Test
  def countAxiomsPrintsNameAndCount(): Unit = {
    assertEquals("animals.owl 26", output(CountAxioms.main(Array(example))).trim)
  }

  @Test
  def normaliseReplacesOnlyWhatBreaksASymbol(): Unit = {
    // Trace: space, "(", ")", "<", ">", ";" and the quote each become "_", giving a_b_c__d__e_
    // while ":", "/" and "#" stay.
    assertEquals("http://t#a_b_c__d__e_", StringNormaliser.normalise("http://t#a b(c)<d>;e\""))
    assertEquals("http://example.org/test#A", StringNormaliser.normalise("http://example.org/test#A"))
  }
}
