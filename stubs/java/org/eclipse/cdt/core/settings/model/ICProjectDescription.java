/*
 * Stand-in for CDT's project model (org.eclipse.cdt.core): a C project's description.
 */
package org.eclipse.cdt.core.settings.model;

public interface ICProjectDescription {
	public ICConfigurationDescription getActiveConfiguration();
}
