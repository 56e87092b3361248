package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 运输要求（主界面只声明此类型的字段，未调用其成员）
 */
public class Trans implements Serializable {
}
