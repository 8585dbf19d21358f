/*
 * Stand-in for CDT's managed build (org.eclipse.cdt.managedbuilder): a build configuration.
 */
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {
	public String getName();
}
