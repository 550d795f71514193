/*
 * Runs the certificate generator, the rule finder and both proof writers on the example ontology
 * and checks the files and text they produce. Files are written to the working directory, or under
 * a temporary directory, and read deletes each one after reading so later tests start clean.
 */
package de.tornerex.lat.dlProofChecking

import java.io.File
import java.nio.file.{Files, Paths}

import com.fasterxml.jackson.databind.ObjectMapper
import de.tornerex.lat.TestSupport._
import de.tornerex.lat.dlProofChecking.lispFormatting.Proof2LISPFormatter
import de.tornerex.lat.dlProofChecking.tools.RuleFinder
import de.tornerex.lat.proofs.ELKProofGenerator
import de.tornerex.lat.proofs.json.JsonProofWriter
import org.junit.Assert._
import org.junit.Test
import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.model.IRI

import scala.collection.JavaConverters._

class CertificateTest {

  def read(file: String): String = {
    val text = new String(Files.readAllBytes(Paths.get(file)), "UTF-8")
    // Deleting here means each output file can be read only once per test.
    Files.delete(Paths.get(file))
    text
  }

  /**
   * Counts "(check" occurrences, one per checked proof in a certificate.
   */
  def checks(text: String): Int = "\\(check".r.findAllIn(text).size

  @Test
  def certificateOfOneFile(): Unit = {
    assertTrue(output(GenerateClassificationCertificate.main(Array(example))).contains("ClassificationSize: 9"))
    val certificate = read("animals.plf")
    assertEquals(9, checks(certificate))
    // Balanced parentheses: a cheap test that the LISP text is well formed.
    assertEquals(certificate.count(_ == '('), certificate.count(_ == ')'))
    assertTrue(certificate.contains("(goal (eq c<http://example.org/animals#Human> c<http://example.org/animals#Person>))"))
  }

  @Test
  def certificatesOfAFolderSmallestFirst(): Unit = {
    val dir = Files.createTempDirectory("certificates")
    Files.copy(Paths.get(example), dir.resolve("folderTestLarge.owl"))
    // Only two subsumptions and no equivalences, so its certificate has no check, unlike the
    // example's 9.
    Files.write(dir.resolve("folderTestSmall.owl"), "Ontology(<http://t> SubClassOf(<http://t#A> <http://t#B>) SubClassOf(<http://t#B> <http://t#C>))".getBytes)
    Files.write(dir.resolve("notes.txt"), "not an ontology".getBytes)
    val printed = output(GenerateClassificationCertificate.main(Array(dir.toString)))
    // The small file must be processed first, so its name is printed before the large one's.
    assertTrue(printed.indexOf("folderTestSmall.owl") < printed.indexOf("folderTestLarge.owl"))
    // Each certificate is named after its ontology file and written to the working directory, not
    // to dir.
    assertEquals(9, checks(read("folderTestLarge.plf")))
    assertEquals(0, checks(read("folderTestSmall.plf")))
  }

  @Test
  def onlyCountWritesNoFile(): Unit = {
    // Removes any file left by another test, so the final assertion proves this run wrote nothing.
    new File("animals.plf").delete()
    val printed = output(GenerateClassificationCertificate.main(Array(example, "onlyCount")))
    assertTrue(printed.startsWith("only counting!"))
    // Counting mode reports 8 here, whereas certificate mode reports 9 for the same file.
    assertTrue(printed.contains("ClassificationSize: 8"))
    assertFalse(new File("animals.plf").exists())
  }

  @Test
  def ruleFinderNamesEachRuleOnce(): Unit = {
    val rules = output(RuleFinder.main(Array(example))).linesIterator.filter(_.startsWith("New rule: ")).toList
    // Equal to its distinct version only if no rule name is printed twice.
    assertEquals(rules.distinct, rules)
    assertTrue(Seq("New rule: Asserted Conclusion", "New rule: Existential Composition",
      "New rule: Transitive Property Translation", "New rule: Property Domain Transaltion").forall(rules.contains))
  }

  @Test
  def proofsWrittenAsLispAndJson(): Unit = {
    val ontology = OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(new File(example))
    val factory = ontology.getOWLOntologyManager.getOWLDataFactory
    def cls(name: String) = factory.getOWLClass(IRI.create("http://example.org/animals#" + name))
    val generator = new ELKProofGenerator
    generator.setOntology(ontology)
    val proofs = Seq(generator.proveSubsumption(cls("Dog"), cls("Pet")), generator.proveEquivalence(cls("Human"), cls("Person")))
    val name = Files.createTempDirectory("proofs").resolve("proofs").toString

    new Proof2LISPFormatter(ontology).writeToFile(proofs.asJava, name)
    // One check per proof, two in all.
    assertEquals(2, checks(read(name + ".lisp")))

    new JsonProofWriter().writeToFile(proofs.asJava, name)
    val json = new ObjectMapper().readTree(read(name + ".json"))
    assertEquals(2, json.size())
    assertEquals(proofs.head.getFinalConclusion.toString, json.get(0).get("finalConclusion").asText)
    // Every inference of the first proof becomes one JSON element.
    assertEquals(proofs.head.getInferences.size, json.get(0).get("inferences").size)
    assertTrue(json.get(1).get("inferences").elements().asScala.exists(_.get("ruleName").asText == "Class Inclusion Cycle"))
  }
}
