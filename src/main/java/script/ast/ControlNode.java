package script.ast;

import org.mozilla.javascript.Token;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.NodeVisitor;

public class ControlNode extends AstNode {

    public org.mozilla.javascript.Node target;
    public org.mozilla.javascript.Node defaultTarget;
    public  ControlNode next;

    public ControlNode() {
        // Stores the type argument in type; the getters and setters below accept only certain values
        // of it.
        this.type = -1;
    }

    public ControlNode(int type) {
        this.type = type;
    }

    public ControlNode(int type, org.mozilla.javascript.Node child) {
        this.type = type;
        addChildToBack(child);
    }

    public ControlNode(int type, org.mozilla.javascript.Node child, int lineno) {
        this.type = type;
        addChildToBack(child);
        this.lineno = lineno;
    }

    public org.mozilla.javascript.Node getDefaultTarget() {
        // Valid only when type is Token.TRY; otherwise Kit.codeBug() throws.
        if (type == Token.TRY) {
            return defaultTarget;
        }
        org.mozilla.javascript.Kit.codeBug();
        throw null;
    }

    public ControlNode getNext() {
        if (type == Token.BREAK || type == Token.CONTINUE) {
            return next;
        }
        org.mozilla.javascript.Kit.codeBug();
        throw null;
    }

    // may only be set once
    public void setNext(ControlNode node) {
        if (type == Token.BREAK || type == Token.CONTINUE) {
            // Only a non-null next blocks a later call, so passing null leaves the slot open.
            if (next != null) {
                org.mozilla.javascript.Kit.codeBug();
                throw null;
            }
            next = node;
        } else {
            org.mozilla.javascript.Kit.codeBug();
            throw null;
        }
    }

    // may only be set once
    public void setAlternate(ControlNode node) {
        if (type == Token.LABEL) {
            if (next != null) {
                org.mozilla.javascript.Kit.codeBug();
                throw null;
            }
            next = node;
        } else {
            org.mozilla.javascript.Kit.codeBug();
            throw null;
        }
    }

    // Like Rhino's Jump, this node has no source form and is not visited.
    @Override
    public void visit(NodeVisitor visitor) {
        throw new UnsupportedOperationException(this.toString());
    }

    @Override
    public String toSource(int depth) {
        throw new UnsupportedOperationException(this.toString());
    }
}
