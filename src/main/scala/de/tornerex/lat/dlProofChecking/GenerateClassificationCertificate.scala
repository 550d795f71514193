/*
 * Loads OWL ontologies from one file, or from each .owl file in a directory in ascending order of
 * file size. It then either passes them to ClassificationCounter or normalizes them and has
 * CertificateGenerator write a .plf certificate. One ontology manager and one pair of ELK-backed
 * generators serve every file.
 */
package de.tornerex.lat.dlProofChecking

import java.io.File

import de.tornerex.lat.dlProofChecking.proofsProcessing.{CertificateGenerator, ClassificationCounter}
import de.tornerex.lat.proofs.ELKProofGenerator
import org.semanticweb.elk.owlapi.ElkReasonerFactory
import org.semanticweb.owlapi.apibinding.OWLManager
import org.semanticweb.owlapi.model.{OWLObjectOneOf, OWLOntologyManager}
import org.semanticweb.owlapi.model.parameters.Imports

object GenerateClassificationCertificate {

  def main(args: Array[String]) {
    val manager = OWLManager.createOWLOntologyManager()

    val file = new File(args(0))
    // The mode switches to counting only when the second argument is exactly "onlyCount"; any
    // other second argument still generates certificates.
    val onlyCount: Boolean = args.size > 1 && args(1).equals("onlyCount")
    if (onlyCount) println("only counting!")
    if (!(file.exists())) {
      println("Expect existing folder or file name as argument")
      System.exit(1)
    }
    val reasonerFactory = new ElkReasonerFactory()
    val proofGenerator = new ELKProofGenerator
    val certificateGenerator = new CertificateGenerator(reasonerFactory, proofGenerator)
    val classificationCounter = new ClassificationCounter(reasonerFactory, proofGenerator)

    if (file.isDirectory) {
      // Sorting by byte length processes smaller ontologies first; entries not ending in ".owl"
      // are skipped.
      file.listFiles().sortBy(_.length()).foreach(file => {
        if (file.getName.endsWith(".owl")) {
          if (onlyCount) {
            val ont = manager.loadOntologyFromOntologyDocument(file)
            classificationCounter.processOntology(ont)
            manager.removeOntology(ont)
          } else {
            processFile(file, certificateGenerator, manager)
          }
        }
      })
    } else {
      if (onlyCount) {
        val ont = manager.loadOntologyFromOntologyDocument(file)
        // ABox axioms are dropped before counting, so the printed count covers only class and
        // property axioms, imports included.
        ont.remove(ont.aboxAxioms(Imports.INCLUDED))
        println(s"axiomCount: ${ont.getAxiomCount(Imports.INCLUDED)}")
        classificationCounter.processOntology(ont)
      } else {
        processFile(file, certificateGenerator, manager)
      }
    }
  }

    // All files share one manager, so each ontology is removed from it once its certificate is written.
    def processFile(file: File, certificateGenerator: CertificateGenerator, manager: OWLOntologyManager): Unit = {
      println()
      println(file)
      val ontology = manager.loadOntologyFromOntologyDocument(file)
      // Only ABox axioms are removed here; the loop below reshapes what remains.
      ontology.remove(ontology.aboxAxioms(Imports.INCLUDED))

      // split shortcut axioms into plain subclass axioms and drop axioms that use nominals
      ontology.axioms(Imports.INCLUDED).forEach(ax => {
        import scala.collection.JavaConverters._
        ax match {
          case sc: org.semanticweb.owlapi.model.OWLSubClassOfAxiomSetShortCut =>
            ontology.remove(ax)
            // Each shortcut axiom is replaced by its subclass form, so an equivalence of A and B
            // becomes A subclass of B plus B subclass of A.
            ontology.add(sc.asOWLSubClassOfAxioms())
          case _ =>
        }
        // Nested class expressions include sub-expressions at any depth, so a nominal anywhere
        // inside the axiom removes it.
        if (ax.getNestedClassExpressions.asScala.exists(_ match {
          case ce: OWLObjectOneOf => true
          case _ => false
        })) ontology.remove(ax)
      }
      )
      println(ontology.getAxiomCount(Imports.INCLUDED))

      println(s"Generating certificate!")
      // The certificate is written to the working directory under the input name with ".owl"
      // replaced, so "a.owl" becomes "a.plf".
      certificateGenerator.generateCertificate(ontology, new File(file.getName.replace(".owl", ".plf")))
      manager.removeOntology(ontology)
    }

}
