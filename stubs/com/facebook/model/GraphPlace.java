// Stand-in for the Facebook SDK's GraphPlace.
package com.facebook.model;

public interface GraphPlace {
}
