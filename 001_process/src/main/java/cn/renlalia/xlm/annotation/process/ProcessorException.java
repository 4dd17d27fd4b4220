/*
 * Unchecked exception, without a message, that ends processing of one type.
 */
package cn.renlalia.xlm.annotation.process;

public class ProcessorException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
