package com.torvivo.metalapp.entity;

import java.io.Serializable;

/**
 * 规格（筛选条件）；目前只被声明为字段，没有成员被调用
 */
public class Specification implements Serializable {
}
