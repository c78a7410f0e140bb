/*
 * Holds the plugin's persisted settings under the "CloudAnalyticsConfig" namespace: eleven boolean
 * switches that default to true and three strings that default to empty, each wrapped in a Conf
 * holder and exposed by a getter and setter pair. getInstance fetches the stored instance from
 * ConfigContext on first use and caches it in a static field. clone copies each holder one by one
 * so that a copy and its source keep separate holders. The email value is what
 * TreasureManager.upload sends as the platform email.
 */
package com.fr.plugin.cloud.analytics.core.config;

import com.fr.config.ConfigContext;
import com.fr.config.Configuration;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.stable.FCloneable;

public class CloudAnalyticsConfig extends Configuration implements FCloneable {

    private static volatile CloudAnalyticsConfig cloudAnalyticsConfig = null;

    private static final String CLOUD_CONFIG = "CloudAnalyticsConfig";

    @Override
    public String getNameSpace() {
        return CLOUD_CONFIG;
    }

    public static CloudAnalyticsConfig getInstance() {
        // No lock is taken here, unlike TreasureManager; the volatile field only makes the cached
        // reference visible to other threads once it is set.
        if (cloudAnalyticsConfig == null) {
            cloudAnalyticsConfig = ConfigContext.getConfigInstance(CloudAnalyticsConfig.class);
        }
        return cloudAnalyticsConfig;
    }

    /**
     * Every switch starts as true through Holders.simple, so a fresh configuration has all
     * reminder, collection and export options on until a setter turns them off.
     */
    private Conf<Boolean> systemRemind = Holders.simple(true);
    private Conf<Boolean> pluginUpdateMessage = Holders.simple(true);
    private Conf<Boolean> pluginUpdateToast = Holders.simple(true);
    private Conf<Boolean> immediateBuriedPointCollect = Holders.simple(true);
    private Conf<Boolean> scheduleBuriedPointCollect = Holders.simple(true);
    private Conf<Boolean> FRModuleCollect = Holders.simple(true);
    private Conf<Boolean> BIModuleCollect = Holders.simple(true);
    private Conf<Boolean> FRAccessorCollect = Holders.simple(true);
    private Conf<Boolean> BIAccessorCollect = Holders.simple(true);
    private Conf<Boolean> treasureExport = Holders.simple(true);
    private Conf<Boolean> solidExport = Holders.simple(true);
    // 平台邮箱
    private Conf<String> email = Holders.<String>simple("");
    // 平台邮箱设置弹窗·今日已提示
    private Conf<String> emailSettingToastDisplayedUsers = Holders.<String>simple("");
    // 平台邮箱设置弹窗·不再提示
    private Conf<String> emailSettingDialogIgnoredUsers = Holders.<String>simple("");

    /**
     * The getters return a primitive boolean by unboxing the holder value, so the setters are
     * expected to receive a non-null Boolean.
     */
    public boolean getSystemRemind() {
        return systemRemind.get();
    }

    public void setSystemRemind(Boolean systemRemind) {
        this.systemRemind.set(systemRemind);
    }

    public boolean getPluginUpdateMessage() {
        return pluginUpdateMessage.get();
    }

    public void setPluginUpdateMessage(Boolean pluginUpdateMessage) {
        this.pluginUpdateMessage.set(pluginUpdateMessage);
    }

    public boolean getPluginUpdateToast() {
        return pluginUpdateToast.get();
    }

    public void setPluginUpdateToast(Boolean pluginUpdateToast) {
        this.pluginUpdateToast.set(pluginUpdateToast);
    }

    public boolean getImmediateBuriedPointCollect() {
        return immediateBuriedPointCollect.get();
    }

    public void setImmediateBuriedPointCollect(Boolean immediateBuriedPointCollect) {
        this.immediateBuriedPointCollect.set(immediateBuriedPointCollect);
    }

    public boolean getScheduleBuriedPointCollect() {
        return scheduleBuriedPointCollect.get();
    }

    public void setScheduleBuriedPointCollect(Boolean scheduleBuriedPointCollect) {
        this.scheduleBuriedPointCollect.set(scheduleBuriedPointCollect);
    }

    public boolean getFRModuleCollect() {
        return FRModuleCollect.get();
    }

    public void setFRModuleCollect(Boolean FRModuleCollect) {
        this.FRModuleCollect.set(FRModuleCollect);
    }

    public boolean getBIModuleCollect() {
        return BIModuleCollect.get();
    }

    public void setBIModuleCollect(Boolean BIModuleCollect) {
        this.BIModuleCollect.set(BIModuleCollect);
    }

    public boolean getFRAccessorCollect() {
        return FRAccessorCollect.get();
    }

    public void setFRAccessorCollect(Boolean FRAccessorCollect) {
        this.FRAccessorCollect.set(FRAccessorCollect);
    }

    public boolean getBIAccessorCollect() {
        return BIAccessorCollect.get();
    }

    public void setBIAccessorCollect(Boolean BIAccessorCollect) {
        this.BIAccessorCollect.set(BIAccessorCollect);
    }

    public boolean getTreasureExport() {
        return treasureExport.get();
    }

    public void setTreasureExport(Boolean treasureExport) {
        this.treasureExport.set(treasureExport);
    }

    public boolean getSolidExport() {
        return solidExport.get();
    }

    public void setSolidExport(Boolean solidExport) {
        this.solidExport.set(solidExport);
    }

    /**
     * TreasureManager.upload reads this and passes it as the platform email of the submit request;
     * it is an empty string until it is set.
     */
    public String getEmail() {
        return email.get();
    }

    public void setEmail(String email) {
        this.email.set(email);
    }

    /**
     * Each user list is kept as one plain string; this class neither parses nor splits it.
     */
    public String getEmailSettingToastDisplayedUsers() {
        return emailSettingToastDisplayedUsers.get();
    }

    public void setEmailSettingToastDisplayedUsers(String emailSettingToastDisplayedUsers) {
        this.emailSettingToastDisplayedUsers.set(emailSettingToastDisplayedUsers);
    }

    public String getEmailSettingDialogIgnoredUsers() {
        return emailSettingDialogIgnoredUsers.get();
    }

    public void setEmailSettingDialogIgnoredUsers(String emailSettingDialogIgnoredUsers) {
        this.emailSettingDialogIgnoredUsers.set(emailSettingDialogIgnoredUsers);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Each Conf field is replaced with its own clone() instead of keeping the reference
        // carried over from super.clone(). Any new Conf field needs a matching line here, or the
        // copy and the original will share that holder.
        CloudAnalyticsConfig clone = (CloudAnalyticsConfig) super.clone();
        clone.systemRemind = (Conf<Boolean>) systemRemind.clone();
        clone.pluginUpdateMessage = (Conf<Boolean>) pluginUpdateMessage.clone();
        clone.pluginUpdateToast = (Conf<Boolean>) pluginUpdateToast.clone();
        clone.immediateBuriedPointCollect = (Conf<Boolean>) immediateBuriedPointCollect.clone();
        clone.scheduleBuriedPointCollect = (Conf<Boolean>) scheduleBuriedPointCollect.clone();
        clone.FRModuleCollect = (Conf<Boolean>) FRModuleCollect.clone();
        clone.BIModuleCollect = (Conf<Boolean>) BIModuleCollect.clone();
        clone.FRAccessorCollect = (Conf<Boolean>) FRAccessorCollect.clone();
        clone.BIAccessorCollect = (Conf<Boolean>) BIAccessorCollect.clone();
        clone.treasureExport = (Conf<Boolean>) treasureExport.clone();
        clone.solidExport = (Conf<Boolean>) solidExport.clone();
        clone.email = (Conf<String>) email.clone();
        clone.emailSettingToastDisplayedUsers = (Conf<String>) emailSettingToastDisplayedUsers.clone();
        clone.emailSettingDialogIgnoredUsers = (Conf<String>) emailSettingDialogIgnoredUsers.clone();
        return clone;
    }
}
