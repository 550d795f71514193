/*
 * Writes each proof produced while walking an ontology's classification to a text file, one
 * LISP-formatted proof per line. generateCertificate opens the file and builds the formatter for
 * that ontology before processing starts, because the inherited traversal calls check, which
 * writes through both of them.
 */
package de.tornerex.lat.dlProofChecking.proofsProcessing

import java.io._

import de.tornerex.lat.dlProofChecking.lispFormatting.Proof2LISPFormatter
import de.tornerex.lat.proofs.interfaces.{IProof, IProofGenerator}
import de.tornerex.lat.proofs.json.JsonProofWriter
import org.semanticweb.owlapi.model._
import org.semanticweb.owlapi.reasoner._

/**
  * Generates a file of proof certificates from an ontology
  *
  */
class CertificateGenerator(reasonerFactory: OWLReasonerFactory, proofGenerator: IProofGenerator)
  extends ProofsProcessor(reasonerFactory, proofGenerator) {

  var output : PrintWriter = null

  var proofWriter : Proof2LISPFormatter = null

  var proofWriter2 = new JsonProofWriter

  def generateCertificate(ontology : OWLOntology, file : File): Unit = {
    output = new PrintWriter(file)
    proofWriter = new Proof2LISPFormatter(ontology)
    proofGenerator.setOntology(ontology)
    // The writer is closed even when processing throws, so lines already written are flushed to
    // the file.
    try processOntology(ontology)
    finally output.close()
  }

  override protected def check(proof: IProof): Unit = {
    output.println(proofWriter.toString(proof))
  }
}
