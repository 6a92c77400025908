/*
 * Holds a module configuration: the full module list, switchable, disabled and restricted subsets,
 * a template value and two launcher URLs. It does no checks, and nothing here requires the subsets
 * to come from all_modules or to be disjoint.
 */
package com.vs.vsplayer.http.entity.stalker;

import java.util.List;

public class ModulesInfo {
    /**
     * Each list setter keeps the caller's reference, so later edits to that list show through the
     * matching getter; lists left unset stay null, not empty.
     */
    private List<String> all_modules;

    private List<String> switchable_modules;

    private List<String> disabled_modules;

    private List<String> restricted_modules;

    private String template;

    /**
     * Both launcher addresses are plain strings, with no URL parsing or checking.
     */
    private String launcher_url;

    private String launcher_profile_url;

    public void setAll_modules(List<String> all_modules) {
        this.all_modules = all_modules;
    }

    public List<String> getAll_modules() {
        return all_modules;
    }

    public void setSwitchable_modules(List<String> switchable_modules) {
        this.switchable_modules = switchable_modules;
    }

    public List<String> getSwitchable_modules() {
        return switchable_modules;
    }

    public void setDisabled_modules(List<String> disabled_modules) {
        this.disabled_modules = disabled_modules;
    }

    public List<String> getDisabled_modules() {
        return disabled_modules;
    }

    public void setRestricted_modules(List<String> restricted_modules) {
        this.restricted_modules = restricted_modules;
    }

    public List<String> getRestricted_modules() {
        return restricted_modules;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }

    public void setLauncher_url(String launcher_url) {
        this.launcher_url = launcher_url;
    }

    public String getLauncher_url() {
        return launcher_url;
    }

    public void setLauncher_profile_url(String launcher_profile_url) {
        this.launcher_profile_url = launcher_profile_url;
    }

    public String getLauncher_profile_url() {
        return launcher_profile_url;
    }
}
