/*
 * Links a source template component to a target by creating one association between a pair of
 * their ports, as an undoable GEF command. execute asks the source for candidate port pairs
 * towards the target, takes the pair directly when there is exactly one and otherwise lets the
 * user pick it in a list dialog. When both chosen ports report isParent, a three-button dialog
 * lets the user keep the direction, swap it or cancel. connect then creates the association
 * through the controller and keeps it in mainAssociation, which canUndo, undo and redo all depend
 * on.
 */
package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Association;
import ics.eaat.abstractmodeller.model.Port;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.templateui.editor.TemplateCanvas;
import ics.eaat.abstractmodeller.utilities.BiTuple;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class CreateTemplateConnectionCommand extends Command{

	
	/**
	 * source is fixed at construction, while target arrives later through setTarget, so the
	 * command cannot execute until both are set.
	 */
	private TemplateComponent source,target;
	/**
	 * Chosen port pair; the first element is passed as the first port to createAssociation, and
	 * the pair is kept after execute so redo can build the same association again.
	 */
	private BiTuple<Port, Port> tuple;
	/**
	 * Maps each source port to the target ports that connectChildPorts linked it to;
	 * connectChildPortsForRedo reads it to repeat only those links.
	 */
	private Hashtable<Port,ArrayList<Port>> table;
	private TemplateCanvas canvas;
	/**
	 * Association created by execute or redo; null means there is nothing to undo.
	 */
	private Association mainAssociation;

	public CreateTemplateConnectionCommand(TemplateComponent source,TemplateCanvas canvas) {
		super("Create Connection");
		this.canvas = canvas;
		this.source = source;
		table = new Hashtable<Port, ArrayList<Port>>();
	}

	public void setTarget(TemplateComponent target) {
		this.target = target;
	}

	public boolean canExecute() {
		// Rejects a connection from a component to itself as well as one with a missing end.
		if(source == null || target == null || source == target){
			return false;
		}
		return true;
	}

	public void execute() {
		ArrayList<BiTuple<Port, Port>> list = source.getPotentialAssociation(target);
		// A single candidate is used without asking the user.
		if(list.size() == 1){
			tuple = list.get(0);
		}else{
			
			// Each candidate pair is labelled as "Owner(port)----Owner(port)".
			ElementListSelectionDialog dialog = new ElementListSelectionDialog(Controller.getIntance(PlatformUI.getWorkbench()).getWorkbench().getActiveWorkbenchWindow().getShell(), new LabelProvider(){
				public String getText(Object element) {
					String str="";
					if(element instanceof BiTuple<?,?>){
						BiTuple<Port, Port> t = (BiTuple<Port, Port>) element;
						str += t.firstParameter.getOwner().getName() + "(" + t.firstParameter.getName() +")----"+ t.secondParameter.getOwner().getName()+"("+t.secondParameter.getName()+")";
					}
					return str;
				}
			});
			
			dialog.setTitle("Select Ports");
			dialog.setElements(list.toArray());
			dialog.open();
			Object[] result = dialog.getResult();
			// getResult is null when the dialog is cancelled, and then tuple is not set here.
			if(result != null){
				tuple = (BiTuple<Port, Port>) result[0];
			}
			
		}
		
		// The direction question is asked only when both ports report isParent; any other pair is
		// used as it came.
		if (tuple != null && tuple.firstParameter.isParent() && tuple.secondParameter.isParent()) {
			// 0 = keep direction, 1 = change direction, 2 = cancel
			int open = openSwitchDialog();
			switch (open) {
			case 1:
				// Swapping the pair reverses which port plays the first role in createAssociation.
				tuple = switchDirection(tuple);
				break;
			case 0:
				break;
			// Cancel, and a dialog closed with Escape or its close button (SWT.DEFAULT), land here.
			default:
				tuple = null;
				break;
			}
		}
		connect();
	}

	private void connect() {
		if (tuple != null) {
			mainAssociation = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().createAssociation("", tuple.firstParameter, tuple.secondParameter);
		}
	}

	/**
	 * Recursive: for a connectable pair it creates an association, nested under parentAssociation
	 * when one is given, records the pair in table and descends into template children. Example: a
	 * source with children a and b and a childless target gives a target list of just the target,
	 * so a-target and b-target are linked under the new association. With manual false every child
	 * pair is linked; with manual true the user picks targets for each source child.
	 */
	private void connectChildPorts(Port sourcePort, Port targetPort,
			Association parentAssociation, boolean manual) {
		if (sourcePort.isConnectable() && targetPort.isConnectable()) {
			Association newParentAssociation = null;
			if (parentAssociation == null) {
				newParentAssociation = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().createAssociation("", sourcePort, targetPort);
			} else {
				newParentAssociation = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().createAssociation("", parentAssociation, sourcePort,targetPort);
			}
			
			if(!table.containsKey(sourcePort)){
				table.put(sourcePort, new ArrayList<Port>());
			}
			
			ArrayList<Port> tableList = table.get(sourcePort);
			tableList.add(targetPort);
			
			// The first association created becomes mainAssociation, so undo removes the top-level
			// link.
			if (mainAssociation == null) {
				mainAssociation = newParentAssociation;
			}
			
			if (sourcePort.hasChildren() || targetPort.hasChildren()) {
				List<Port> sourceChildPorts = sourcePort.getTemplateChildren();
				List<Port> targetChildPorts = targetPort.getTemplateChildren();
				// A side with no template children stands in with the port itself, so it can still
				// pair with the other side's children.
				if(targetChildPorts.isEmpty()){
					targetChildPorts.add(targetPort);
				}
				if(sourceChildPorts.isEmpty()){
					sourceChildPorts.add(sourcePort);
				}
				for (Port sourceChildPort : sourceChildPorts) {
					if (!manual) {
						for (Port targetChildPort : targetChildPorts) {
							connectChildPorts(sourceChildPort, targetChildPort,newParentAssociation, manual);
						}
					} else {
						ArrayList<Port> selectedTargets = showPortSelectionDialog(sourceChildPort, targetChildPorts);
						for (Port targetChildPort : selectedTargets) {
							connectChildPorts(sourceChildPort, targetChildPort,newParentAssociation, manual);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns an empty list when the dialog is cancelled or nothing is chosen, so the caller's
	 * loop links nothing.
	 */
	private ArrayList<Port> showPortSelectionDialog(Port sourcePort,
			List<Port> possibleTargets) {
		ArrayList<Port> selection = new ArrayList<Port>();
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				new LabelProvider() {
					public String getText(Object element) {
						return element.toString();
					}
				});
		dialog.setElements(possibleTargets.toArray());
		dialog.setMultipleSelection(true);
		dialog.setTitle("Select connection ports for "
				+ sourcePort.toString());
		if (dialog.open() == Dialog.OK) {
			Object[] result = dialog.getResult();
			if (result == null || result.length <= 0) {
				return selection;
			}
			for (int i = 0; i < result.length; i++) {
				selection.add((Port) result[i]);
			}
			return selection;
		}
		return selection;
	}
	
	
	/**
	 * The message reads tuple's port names, so tuple must be set before this is called; button 0,
	 * Keep Direction, is the default.
	 */
	public int openSwitchDialog() {
		MessageDialog dg = new MessageDialog(Controller.getIntance(PlatformUI.getWorkbench()).getWorkbench().
				getActiveWorkbenchWindow().getShell(),	"Direction Confirmation",
				null,"Do you want to have " + source.getName() + " as " + tuple.firstParameter.getName() + " and "
						+ target.getName() + " as " + tuple.secondParameter.getName()
						+ " ?", MessageDialog.QUESTION_WITH_CANCEL, new String[] {
						"Keep Direction", "Change Direction",
						IDialogConstants.CANCEL_LABEL },
				0);
		return dg.open();
	}

	/**
	 * Builds a new pair and leaves the given one unchanged.
	 */
	private BiTuple<Port, Port> switchDirection(BiTuple<Port, Port> tuple) {
		return new BiTuple<Port, Port>(tuple.secondParameter, tuple.firstParameter);
	}

	public boolean canUndo() {
		// Undo is offered only while the canvas allows changes and an association exists.
		if(canvas.canAlter() && mainAssociation != null){
			return true;
		}
		return false;
	}
	
	public void undo() {
		// Clearing the field makes canUndo false until redo creates the association again.
		mainAssociation.delete();
		mainAssociation = null;
	}

	public void redo() {
		// Recreates the association from the stored tuple, so a new association object replaces
		// the deleted one.
		mainAssociation = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().createAssociation("", tuple.firstParameter, tuple.secondParameter);
	}
	
	/**
	 * Same recursion as connectChildPorts, but with no dialogs and no writes to table. It follows
	 * only the pairs recorded there: with table {a:[x]} and target children x and y, only a-x is
	 * recreated.
	 */
	private void connectChildPortsForRedo(Port sourcePort, Port targetPort,
			Association parentAssociation) {
		if (sourcePort.isConnectable() && targetPort.isConnectable()) {
			Association newParentAssociation = null;
			if (parentAssociation == null) {
				newParentAssociation = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().createAssociation("", sourcePort, targetPort);
			} else {
				newParentAssociation = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().createAssociation("", parentAssociation, sourcePort,targetPort);
			}
			
			
			if (mainAssociation == null) {
				mainAssociation = newParentAssociation;
			}
			
			if (sourcePort.hasChildren() || targetPort.hasChildren()) {
				List<Port> sourceChildPorts = sourcePort.getTemplateChildren();
				List<Port> targetChildPorts = targetPort.getTemplateChildren();
				if(targetChildPorts.isEmpty()){
					targetChildPorts.add(targetPort);
				}
				if(sourceChildPorts.isEmpty()){
					sourceChildPorts.add(sourcePort);
				}
				for (Port sourceChildPort : sourceChildPorts) {
						// reconnect only the targets chosen during the original execution
						ArrayList<Port> selectedChildPort = table.get(sourceChildPort);
						if(selectedChildPort != null && !selectedChildPort.isEmpty()){
							for(Port targetChildPort : targetChildPorts){
								if(selectedChildPort.contains(targetChildPort)){
									connectChildPortsForRedo(sourceChildPort, targetChildPort, newParentAssociation);
								}
							}
						}
				}
			}
		}
	}

}
