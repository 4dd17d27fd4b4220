/*
 * Adds a #safe line directive to Velocity templates. It evaluates its first argument, writes a ?
 * placeholder into the rendered query and appends the value to the MergeContext's parameter list.
 * This keeps the parameter order the same as the placeholder order.
 */
package cn.renlalia.xlm.web.handler.query.velocity;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.node.Node;
import org.apache.velocity.runtime.parser.node.SimpleNode;

public class VelocitySafeDirective extends Directive {

	final static Hashtable<String, String> body_tpls = new Hashtable<String, String>();

	@Override
	public String getName() {
		return "safe";
	}

	@Override
	public int getType() {
		return LINE;
	}

	@Override
	public boolean render(InternalContextAdapter context, Writer writer, Node node) throws IOException, ResourceNotFoundException, ParseErrorException, MethodInvocationException {
		// Only the first argument is read; any further arguments are ignored.
		SimpleNode sn_data = (SimpleNode) node.jjtGetChild(0);
		System.out.println(sn_data);
		Object data = sn_data.value(context);

		// the value becomes a bound parameter, the query only gets a placeholder
		writer.append("?");
		// A template rendered outside VelocityQueryEngine.merge has no entry under NAME, so this
		// lookup yields null.
		MergeContext mc = (MergeContext) context.get(MergeContext.NAME);
		mc.getParameters().add(data);

		return true;
	}
}
