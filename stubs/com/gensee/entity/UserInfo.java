/*
 * Stand-in for the Gensee live-class SDK (com.gensee.entity.UserInfo): a member of a live room, as
 * passed to OnPlayListener. The stand-in's rooms report no members, so it carries nothing.
 */
package com.gensee.entity;

public class UserInfo {
}
