/*
 * Checks that the justification-based generator proves goals only from a minimal set of asserted
 * axioms. It must be given the ontology, a reasoner factory and a reasoner before proving.
 */
package de.tornerex.lat.dlProofChecking.tools

import de.tornerex.lat.TestSupport.output
import de.tornerex.lat.proofs.ELKProofGenerator
import de.tornerex.lat.proofs.interfaces.IProof
import org.junit.Assert._
import org.junit.Test
import org.semanticweb.elk.owlapi.ElkReasonerFactory
import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.io.StringDocumentSource
import org.semanticweb.owlapi.model.IRI

class ProofWithJustificationGeneratorTest {

  @Test
  def provesFromAJustificationOnly(): Unit = {
    // A ⊑ B is asserted and also follows from A ⊑ C and C ⊑ B; ELK's proof over the whole
    // ontology uses all three
    val ontology = OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(new StringDocumentSource(
      "Prefix(:=<http://t#>) Ontology(<http://t> SubClassOf(:A :B) SubClassOf(:A :C) SubClassOf(:C :B) EquivalentClasses(:A :D) SubClassOf(:D :E))"))
    val factory = ontology.getOWLOntologyManager.getOWLDataFactory
    def cls(name: String) = factory.getOWLClass(IRI.create("http://t#" + name))
    val generator = new ProofWithJustificationGenerator(new ELKProofGenerator)
    val reasonerFactory = new ElkReasonerFactory
    generator.setOntology(ontology)
    generator.setReasonerFactory(reasonerFactory)
    generator.setReasoner(reasonerFactory.createReasoner(ontology))

    val subsumption = generator.proveSubsumption(cls("A"), cls("B"))
    assertEquals(factory.getOWLSubClassOfAxiom(cls("A"), cls("B")), subsumption.getFinalConclusion)
    // Only the asserted A ⊑ B is used, not the chain through C.
    assertEquals(Set(factory.getOWLSubClassOfAxiom(cls("A"), cls("B"))), ProofTools.assertedAxiomsUsed(subsumption))

    // Assigned inside the by-name block because output returns the printed text, not the proof.
    var equivalence: IProof = null
    // The justification is printed before proving, one axiom per line after a heading, in DL
    // syntax with local names.
    assertEquals("justification:\nA ≡ D", output(equivalence = generator.proveEquivalence(cls("A"), cls("D"))).trim)
    val eq = factory.getOWLEquivalentClassesAxiom(cls("A"), cls("D"))
    assertEquals(eq, equivalence.getFinalConclusion)
    // D ⊑ E is left out of the proof, as it is not needed for A ≡ D.
    assertEquals(Set(eq), ProofTools.assertedAxiomsUsed(equivalence))
  }
}
