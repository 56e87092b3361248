package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 物流等级（主界面只声明此类型的字段，未调用其成员）
 */
public class Wuliu implements Serializable {
}
