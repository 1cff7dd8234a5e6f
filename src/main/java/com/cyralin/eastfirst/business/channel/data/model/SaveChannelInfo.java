package com.cyralin.eastfirst.business.channel.data.model;

import java.io.Serializable;

/**
 * 保存的频道状态
 */
public class SaveChannelInfo implements Serializable {
}
