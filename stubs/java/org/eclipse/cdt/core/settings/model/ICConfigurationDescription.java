/*
 * Stand-in for CDT's project model (org.eclipse.cdt.core): a configuration of a C project.
 */
package org.eclipse.cdt.core.settings.model;

public interface ICConfigurationDescription {
	public String getId();

	public String getName();
}
