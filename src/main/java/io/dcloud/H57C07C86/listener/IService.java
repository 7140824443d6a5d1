/*
 * An empty class with no fields or methods, so it carries no state or behaviour.
 */
package io.dcloud.H57C07C86.listener;

public class IService {
}
