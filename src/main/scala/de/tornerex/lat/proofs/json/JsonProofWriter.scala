/*
 * Turns each proof into a JSON object with its final conclusion and an inferences array. Each
 * inference in that array holds its rule name, its conclusion and a list of premises, and every
 * axiom is stored as its toString text. toString returns the object as a compact string, and the
 * writeToFile methods write one object or an array of objects to a file.
 */
package de.tornerex.lat.proofs.json

import java.io.File

import com.fasterxml.jackson.databind.{JsonNode, ObjectMapper}
import com.fasterxml.jackson.databind.node.ObjectNode
import de.tornerex.lat.proofs.interfaces.{IProof, IProofWriter}

/**
 * writes proofs as JSON, an axiom as the OWL API prints it
 */
class JsonProofWriter extends IProofWriter {

  val mapper = new ObjectMapper

  override def toString(proof: IProof): String = mapper.writeValueAsString(toJson(proof))

  override def writeToFile(proof: IProof, name: String): Unit = write(toJson(proof), name)

  /**
   * Proofs appear in the array in the collection's iteration order, and an empty collection writes
   * "[]".
   */
  override def writeToFile(proofs: java.util.Collection[IProof], name: String): Unit = {
    val array = mapper.createArrayNode()
    proofs.forEach(proof => array.add(toJson(proof)))
    write(array, name)
  }

  /**
   * ".json" is appended, so name is a path without extension.
   */
  private def write(json: JsonNode, name: String): Unit = mapper.writeValue(new File(name + ".json"), json)

  private def toJson(proof: IProof): ObjectNode = {
    val json = mapper.createObjectNode()
    json.put("finalConclusion", proof.getFinalConclusion.toString)
    val inferences = json.putArray("inferences")
    proof.getInferences.forEach(inference => {
      val inferenceJson = inferences.addObject()
      inferenceJson.put("ruleName", inference.getRuleName)
      inferenceJson.put("conclusion", inference.getConclusion.toString)
      val premises = inferenceJson.putArray("premises")
      inference.getPremises.forEach(premise => premises.add(premise.toString))
    })
    json
  }
}
