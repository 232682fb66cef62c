/*
 * Adds a connection port to the canvas's template as an undoable command. If a reference, meaning
 * a slot plus a connection end, was set beforehand, execute creates the port through the
 * controller at once with any preset child ports. Otherwise it asks the user first for a
 * slot-and-end pair and then for the compatible ports to connect as children. undo deletes the
 * port but keeps its layout and children, and redo rebuilds it from the stored reference and those
 * children.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class AddPortCommand extends Command {

	private TemplateCanvas canvas;
	private MetaTemplate template;
	private Port port;
	/**
	 * Filled from template.getPotentialPorts() only in the dialog branch, where it feeds both the
	 * association choices and the child-port choices.
	 */
	private ArrayList<Port> potentialPorts;
	private Rectangle layout;
	/**
	 * Stays null until setReference is called or the first dialog returns a choice; while it is
	 * null, redo does nothing.
	 */
	private BiTuple<ReferenceSlot, PrmClass> reference = null;
	/**
	 * Children passed to addPort: setChildPorts appends to it, the dialog branch replaces it with
	 * the user's picks, and undo refills it from the deleted port.
	 */
	private ArrayList<Port> childPorts = new ArrayList<Port>();

	public AddPortCommand(TemplateCanvas canvas, Rectangle layout) {
		super();
		this.canvas = canvas;
		this.template = canvas.getTemplate();
		this.layout = layout;
	}

	public void setReference(ReferenceSlot referenceSlot, PrmClass connectionEnd) {
		this.reference = new BiTuple<ReferenceSlot, PrmClass>(referenceSlot,
				connectionEnd);
	}

	/**
	 * Appends rather than replaces, so repeated calls add up.
	 */
	public void setChildPorts(ArrayList<Port> childList) {
		this.childPorts.addAll(childList);
	}

	public boolean canExecute() {
		return canvas.canAlter();
	}

	public void execute() {

		// Add port to predefined reference
		if (reference != null) {
			// Preset-reference path with no dialogs; the new port is placed at layout only when
			// one was given.
			this.port = Controller.getIntance(PlatformUI.getWorkbench())
			.getControllerAccess().addPort(template,
					reference.firstParameter, reference.secondParameter, this.childPorts);
			if(layout != null){
				this.canvas.setObjectLocation(port, layout);
			}
		} 
		// Create potential reference list and allow user to choose
		else {
			// Gathers the distinct reference slots, then offers each slot twice, once toward its
			// parent class and once toward its child class; for example, three potential ports on
			// two slots give four choices.
			this.potentialPorts = template.getPotentialPorts();
			ArrayList<ReferenceSlot> availableReferences = new ArrayList<ReferenceSlot>();
			ArrayList<BiTuple<ReferenceSlot, PrmClass>> potentialReferences = 
				new ArrayList<BiTuple<ReferenceSlot, PrmClass>>();
			for (Port potentialPort : this.potentialPorts) {
				if (!availableReferences.contains(potentialPort
						.getReferenceSlot()))
					availableReferences.add(potentialPort.getReferenceSlot());
			}
			for (ReferenceSlot referSlot : availableReferences) {
				potentialReferences
						.add(new BiTuple<ReferenceSlot, PrmClass>(referSlot,
								referSlot.getParentClass()));
				potentialReferences.add(new BiTuple<ReferenceSlot, PrmClass>(
						referSlot, referSlot.getChildClass()));
			}

			ElementListSelectionDialog dialog =
				new ElementListSelectionDialog(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), 
					new LabelProvider() {
						
						public String getText(Object element) {
							if (element instanceof BiTuple) {
								@SuppressWarnings("unchecked")
								BiTuple<ReferenceSlot, PrmClass> tuple = 
									(BiTuple<ReferenceSlot, PrmClass>) element;
								// When the end is the slot's parent class, the label uses the
								// parent class name and the parent-to-child label; any other end
								// uses the child class name and the child-to-parent label.
								if (tuple.firstParameter.getParentClass() == tuple.secondParameter) {
									return tuple.firstParameter.getParentClass()
											.getName()
											+ "-->"
											+ tuple.firstParameter
													.getParentToChildLabel();
								} else
									return tuple.firstParameter.getChildClass()
											.getName()
											+ "-->"
											+ tuple.firstParameter
													.getChildToParentLabel();
							} else
								return super.getText(element);
						}
					});
			dialog.setElements(potentialReferences.toArray());
			dialog.setMultipleSelection(false);
			dialog.setTitle("Select associations Type");
			// Cancelling or selecting nothing leaves reference null, so execute ends without
			// adding a port.
			if (dialog.open() == IDialogConstants.OK_ID) {
				Object[] result = dialog.getResult();
				if (result != null && result.length > 0)
					this.reference = (BiTuple<ReferenceSlot, PrmClass>) result[0];
			}
			if (this.reference != null) {
				
				// Choose child ports to be connected with this port
				ArrayList<Port> availableChildrenPorts = 
					new ArrayList<Port>();
				// Offers only connectable ports on the chosen slot whose connection end matches,
				// with both compared by identity.
				for(Port potentialPort : this.potentialPorts)
				{
					if(potentialPort.getReferenceSlot() == this.reference.firstParameter &&
							potentialPort.getConnectionEnd() == this.reference.secondParameter &&
							potentialPort.isConnectable())
						{
							availableChildrenPorts.add(potentialPort);
						}
				}
				ElementListSelectionDialog childPortDialog =
					new ElementListSelectionDialog(PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell(), 
						new LabelProvider() {						
							public String getText(Object element) {
								if (element instanceof Port) {									
									Port p = (Port) element;									
									return p.getOwner().getName();
								} else
									return super.getText(element);
							}
					});
				childPortDialog.setMultipleSelection(true);
				childPortDialog.setElements(availableChildrenPorts.toArray());
				childPortDialog.setTitle("Select Connection Ends");
				if(childPortDialog.open() == IDialogConstants.OK_ID)
				{
					Object[] result = childPortDialog.getResult();
					// The port is created only when at least one child port was picked; cancelling
					// here adds nothing, but reference stays set from the first dialog.
					if(result != null && result.length >0)
					{
						// Discards any ports preset through setChildPorts, so the user's choice
						// replaces them.
						childPorts.clear();
						for(int i =0; i<result.length; i++){
							childPorts.add((Port)result[i]);
						}
						this.port = Controller.getIntance(PlatformUI.getWorkbench())
										.getControllerAccess().addPort(template,
												reference.firstParameter, reference.secondParameter, this.childPorts);
						if(layout != null){
							this.canvas.setObjectLocation(port, layout);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Undo is allowed only while the port still sits in its owner's port list and the canvas can
	 * be altered.
	 */
	public boolean canUndo() {
		if(this.port != null && this.port.getOwner() != null
				&& this.port.getOwner().getConnectionPorts().contains(this.port)
			&& this.canvas.canAlter())
		return true;
		else return false;
	}

	/**
	 * Captures the port's layout and current children before deleting it, so redo can rebuild an
	 * equivalent port in the same place with the same children.
	 */
	public void undo() {
		this.childPorts.clear();
		this.layout = this.port.getLayout();
		this.childPorts.addAll(this.port.getTemplateChildren());
		this.port.delete();
	}
	
	/**
	 * Creates a new Port rather than restoring the deleted one, so this.port then points to the
	 * new instance.
	 */
	public void redo() {
				if (reference != null) {
					this.port = Controller.getIntance(PlatformUI.getWorkbench())
					.getControllerAccess().addPort(template,
							reference.firstParameter, reference.secondParameter, this.childPorts);
					if(layout != null){
						this.canvas.setObjectLocation(port, layout);
					}
				} 
	}

}
