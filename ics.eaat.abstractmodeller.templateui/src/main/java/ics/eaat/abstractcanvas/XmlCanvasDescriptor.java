package ics.eaat.abstractcanvas;

/**
 * Descriptor of a canvas document, through which a canvas would save its details and read them
 * back ({@link CanvasBase#saveCanvasDetails(XmlCanvasDescriptor)} and
 * {@link CanvasBase#resolveCanvasDocument(XmlCanvasDescriptor)}). Canvas documents are not used
 * in this plug-in, so the descriptor carries nothing.
 */
public class XmlCanvasDescriptor {
}
