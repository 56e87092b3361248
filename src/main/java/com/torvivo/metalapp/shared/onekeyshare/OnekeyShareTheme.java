/*
 * Lists exactly two theme choices, CLASSIC and SKYBLUE, with no extra data.
 */
package com.torvivo.metalapp.shared.onekeyshare;

public enum OnekeyShareTheme {
 /** 经典主题 **/
 CLASSIC,
 /** 天蓝色主题 **/
 SKYBLUE;
}
