// Stand-in for the Facebook SDK's GraphUser: the signed-in account.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
