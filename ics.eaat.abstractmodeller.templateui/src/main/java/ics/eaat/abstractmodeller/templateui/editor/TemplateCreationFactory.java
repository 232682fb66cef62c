package ics.eaat.abstractmodeller.templateui.editor;

import ics.eaat.abstractnode.node.Node;

import java.util.List;

import org.eclipse.gef.requests.CreationFactory;

public class TemplateCreationFactory implements CreationFactory {

	private Class<?> template;	
	private List<Node> list;
	
	public TemplateCreationFactory(){
		
	}
	
	public TemplateCreationFactory(Class<?> template) {		
		this.template =template;	
	}

	
	public TemplateCreationFactory(List<Node> list) {		
		this.list =list;
	}

	/**
	 * Only a factory built with a node list returns an object. Built from a class or with no
	 * arguments, it returns null.
	 */
	public Object getNewObject() {
		// This object is returned as requested by the CreationTool
		if(list!=null){
			return list;
		}
		return null;
	}

	public Object getObjectType() {
		// As designated by the Entry and specified by the PaletteRoot
		if(list!=null) return List.class;
		if(template!=null) return template;
		return null;
	}


	

}
