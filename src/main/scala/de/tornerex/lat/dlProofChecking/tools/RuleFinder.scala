package de.tornerex.lat.dlProofChecking.tools

import java.io.File

import org.semanticweb.owlapi.apibinding.OWLManager
import de.tornerex.lat.dlProofChecking.proofsProcessing.ProofsProcessor
import de.tornerex.lat.proofs.ELKProofGenerator
import de.tornerex.lat.proofs.interfaces.IProof
import org.semanticweb.elk.owlapi.ElkReasonerFactory

/***
 * Processes the ontology given as first argument and prints every inference whose rule name
 * has not been seen before in the generated proofs.
 */
object RuleFinder extends ProofsProcessor(new ElkReasonerFactory, new ELKProofGenerator) {

  /**
   * Shared across all proofs of the run, so each rule name is reported once, at its first
   * inference.
   */
  var knownRules: Set[String] = Set()

  def main(args: Array[String]): Unit = {
    val manager = OWLManager.createOWLOntologyManager()
    val file = new File(args(0))
    // Other file names are skipped without any output; a missing argument makes args(0) throw.
    if (file.getName.endsWith(".owl")) {
      println(file + "..."); val ontology = manager.loadOntologyFromOntologyDocument(file)
      println("processing..."); processOntology(ontology)
    }
  }

  override def check(proof: IProof): Unit = {
    proof.getInferences.forEach(inf =>
      if (!knownRules(inf.getRuleName)) {
        println("New rule: " + inf.getRuleName); println("Inference: "); println(inf)
        knownRules = knownRules + inf.getRuleName
      })
  }

}
