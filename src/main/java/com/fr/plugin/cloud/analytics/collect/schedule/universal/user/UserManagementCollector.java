/*
 * Builds a read-only map of user-management figures: department, post and custom-role counts, plus
 * two boolean flags from the user service's isUserProductEditOpen check. Each figure is added
 * through the inherited append helper as an anonymous data item giving its key, a live lookup and
 * a default. Counts default to -1 and flags to false. The map is filled on first read and reused
 * while it is non-empty.
 */
package com.fr.plugin.cloud.analytics.collect.schedule.universal.user;

import com.fr.decision.webservice.v10.user.CustomRoleService;
import com.fr.decision.webservice.v10.user.DepartmentService;
import com.fr.decision.webservice.v10.user.PositionService;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.plugin.cloud.analytics.collect.schedule.AbstractAnalysisData;
import com.fr.plugin.cloud.analytics.collect.schedule.AnalysisDataCollector;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 用户管理相关的部门、岗位、角色和权限收集
 **/
public class UserManagementCollector extends AnalysisDataCollector {

    /**
     * HashMap keeps no key order, so consumers must look figures up by key.
     */
    private Map<String, Object> userManagement = new HashMap<String, Object>();

    /**
     * -1 is never a valid count, which keeps a default count distinguishable from a real zero.
     */
    private static final long ERROR_NUM = -1L;

    private static final String DEPARTMENT_NUM = "departmentNum";
    private static final String POST_NUM = "postNum";
    private static final String ROLE_NUM = "roleNum";
    private static final String LIMIT_PC_USER = "limitPCUser";
    private static final String LIMIT_MOBILE_USER = "limitMobileUser";

    /**
     * initData runs whenever the map is still empty, so an instance fills it at most once after a
     * successful append. The returned view shares the backing map.
     */
    public Map<String, Object> getUserManagement() {
        if (userManagement.isEmpty()) {
            initData();
        }
        return Collections.unmodifiableMap(userManagement);
    }

    /**
     * Each item is independent and the map is unordered, so append order does not affect the
     * output. Adding a figure means one more append block with its own key constant.
     */
    private void initData() {
        append(userManagement, new AbstractAnalysisData() {
            @Override
            public String key() {
                return DEPARTMENT_NUM;
            }

            @Override
            public Object value() throws Exception {
                return DepartmentService.getInstance().getDepartmentNums();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        append(userManagement, new AbstractAnalysisData() {
            @Override
            public String key() {
                return POST_NUM;
            }

            @Override
            public Object value() throws Exception {
                return PositionService.getInstance().getPostNums();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        append(userManagement, new AbstractAnalysisData() {
            @Override
            public String key() {
                return ROLE_NUM;
            }

            @Override
            public Object value() throws Exception {
                return CustomRoleService.getInstance().getCustomRoleNums();
            }

            @Override
            public Object defaultValue() {
                return ERROR_NUM;
            }
        });
        // Unlike the counts, the flag items default to false, so the value stays a Boolean
        // whichever way it is produced.
        append(userManagement, new AbstractAnalysisData() {
            @Override
            public String key() {
                return LIMIT_PC_USER;
            }

            @Override
            public Object value() throws Exception {
                // 1: PC product type
                return UserService.getInstance().isUserProductEditOpen(1);
            }

            @Override
            public Object defaultValue() {
                return false;
            }
        });
        append(userManagement, new AbstractAnalysisData() {
            @Override
            public String key() {
                return LIMIT_MOBILE_USER;
            }

            @Override
            public Object value() throws Exception {
                // 4: mobile product type
                return UserService.getInstance().isUserProductEditOpen(4);
            }

            @Override
            public Object defaultValue() {
                return false;
            }
        });
    }

}
