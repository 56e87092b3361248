package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 物流运输属性（主界面只声明此类型的字段，未调用其成员）
 */
public class Transport implements Serializable {
}
