/*
 * Empty class whose only role is to sit in a subpackage.
 */
package cn.renlalia.xlm.web.console.sample;

public class SampleData {
}
