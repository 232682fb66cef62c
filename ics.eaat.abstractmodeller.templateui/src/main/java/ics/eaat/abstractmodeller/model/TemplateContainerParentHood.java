package ics.eaat.abstractmodeller.model;

/**
 * The link from a port to the template port that exposes it. Each port holds one, so the edit
 * parts at both ends find the same object.
 */
public class TemplateContainerParentHood {
}
