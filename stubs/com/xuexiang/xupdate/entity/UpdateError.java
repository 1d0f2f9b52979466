// Stand-in for XUpdate, which no registry serves.
package com.xuexiang.xupdate.entity;

/**
 * Has no error code, unlike XUpdate's UpdateError.
 */
public class UpdateError extends Throwable {
}
