/*
 * Runs at workbench startup and registers four adapter factories with the platform adapter
 * manager. There is one each for template containers, color profiles, template components and
 * template attributes, so the Properties view can obtain a property source for those model
 * objects. Registration happens once, in earlyStartup.
 */
package ics.eaat.abstractmodeller.templateui.adapter;

import ics.eaat.abstractmodeller.model.TemplateAttribute;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;
import ics.eaat.abstractmodeller.model.TemplateComponent;
import ics.eaat.abstractmodeller.model.TemplateContainerNode;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;

public class LoadAdapters implements IStartup
{

	public LoadAdapters()
	{

	}

	@Override
	public void earlyStartup()
	{
		TemplateContainerNodeAdapterFactory containerAF = new TemplateContainerNodeAdapterFactory();
		// TemplateColorProfile is passed where a TemplateContainerNode is expected, so it is a
		// subtype. The adapter manager consults the factory registered for the most specific class
		// first, so profiles get their own source.
		Platform.getAdapterManager().registerAdapters(containerAF,
				TemplateContainerNode.class);

		TemplateColorProfileAdapterFactory colorProfileAF = new TemplateColorProfileAdapterFactory();
		Platform.getAdapterManager().registerAdapters(colorProfileAF,
				TemplateColorProfile.class);

		TemplateComponentAdapterFactory templateComponentFactory = new TemplateComponentAdapterFactory();
		Platform.getAdapterManager().registerAdapters(templateComponentFactory,
				TemplateComponent.class);

		TemplateAttributeAdapterfactory templateAttributeAdapterfactory = new TemplateAttributeAdapterfactory();
		Platform.getAdapterManager().registerAdapters(templateAttributeAdapterfactory,
				TemplateAttribute.class);

	}

}
