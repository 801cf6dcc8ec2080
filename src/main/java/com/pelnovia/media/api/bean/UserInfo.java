/*
 * Empty class with no fields or methods.
 */
package com.pelnovia.media.api.bean;

public class UserInfo {

}
