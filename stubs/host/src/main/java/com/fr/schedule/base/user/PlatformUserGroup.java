// Stand-in for the host platform: the platform users a schedule task serves.
package com.fr.schedule.base.user;

public class PlatformUserGroup {
}
