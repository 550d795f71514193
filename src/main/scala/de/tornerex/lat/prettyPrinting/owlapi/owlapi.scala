/*
 * Declares a configuration object that currently has no members or behaviour.
 */
package de.tornerex.lat.prettyPrinting.owlapi

object OWLApiConfiguration {

}
