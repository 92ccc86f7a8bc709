/*
 * Empty class whose instances convey meaning only through their type.
 */
package com.elrelia.yuzhengtong.project.eventbus;

public class NearbyEvent {

   public NearbyEvent(){

   }
}
