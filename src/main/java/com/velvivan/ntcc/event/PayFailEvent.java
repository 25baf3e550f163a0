/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.velvivan.ntcc.event;

public class PayFailEvent {
}
