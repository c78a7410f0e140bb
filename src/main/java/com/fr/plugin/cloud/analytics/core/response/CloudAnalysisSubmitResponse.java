package com.fr.plugin.cloud.analytics.core.response;

import com.fr.base.top.impl.DefaultMarketApiResponse;

/**
 * @description 提交最终结果的返回
 **/
public class CloudAnalysisSubmitResponse extends DefaultMarketApiResponse {

}
