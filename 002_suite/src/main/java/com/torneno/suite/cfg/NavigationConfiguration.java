/*
 * Supplies navigation settings from the "conf.navigation" namespace. It reads boolean flags
 * through AbstractConfiguration's getBoolean, with false as the default, and offers fixed relative
 * paths for the main navigation targets as constants.
 */
package com.torneno.suite.cfg;

import com.torneno.common.config.AbstractConfiguration;

public class NavigationConfiguration extends AbstractConfiguration {

  /**
   * Paths are relative to the application root, and some carry query parameters.
   */
  public static final String PATH_HOME = "/portal.do?$p=portal.home";
  public static final String PATH_TASKS = "/analytics/report/view/base.do?alias=active_tasks&$navContentId=tasksNav";
  public static final String PATH_PEOPLE = "/personalization/finduserresults.do?ln=*&oln=8&allFast=true";
  public static final String PATH_PROCESSES = "/analytics/report/view/base.do?alias=all_processes&$navContentId=processesNav";
  public static final String PATH_RULES = "/rules/GetRulesRoot.do";
  public static final String PATH_DOCUMENTS = "/knowledge/ViewFavorites.do";
  public static final String PATH_DISCUSSIONS =  "/forums/viewAllForums.do";
  public static final String PATH_REPORTS = "/analytics/reports/browse.do";
  public static final String PATH_FEEDS = "/tempo/feeds/showTempoFeeds.do";
  public static final String PATH_APPS = "/applications/showApplications.do";
  public static final String PATH_SYSTEM = "/admin/enteradminconsole.do";

  public NavigationConfiguration() {
    super("conf.navigation", true);
  }

  public boolean isTempoApplicationsMenuEnabled() {
    // The applications menu needs both flags: with SHOW_APPS_PORTAL false the result is false
    // whatever SHOW_APPLICATIONS_MENU says, and SHOW_APPLICATIONS_MENU is not read at all.
    if (!showAppsPortal()) {
      return false;
    }
    // Passes false as the default, as do the other flag readers.
    return getBoolean("SHOW_APPLICATIONS_MENU", false); 
  }

  public boolean showAppsPortal() {
    return getBoolean("SHOW_APPS_PORTAL", false);
  }

  public boolean showLegacyAppBuilder() {
    return getBoolean("SHOW_LEGACY_APP_BUILDER", false);
  }
}
