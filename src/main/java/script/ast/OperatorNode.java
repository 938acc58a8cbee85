package script.ast;

import org.mozilla.javascript.Token;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.NodeVisitor;

public class OperatorNode extends AstNode {

    public OperatorNode() {
    }

    public OperatorNode(int pos, int len,int type) {
        // Stores pos in position and len in length; the type goes through the same check as setOperator.
        position = pos;
        length = len;
        setOperator(type);
    }

    public OperatorNode setOperator(int operator) {
        // Only Token.NULL, THIS, FALSE, TRUE and DEBUGGER are accepted; any other value throws
        // IllegalArgumentException.
        switch (operator) {
            case Token.THIS:
            case Token.NULL:
            case Token.TRUE:
            case Token.FALSE:
            case Token.DEBUGGER:
                this.type = operator;
                return this;
        }
        throw new IllegalArgumentException("Invalid node type: " + operator);
    }

    @Override
    public org.mozilla.javascript.Node setType(int hint) {
        // Routes through setOperator so an invalid hint is rejected here too.
        setOperator(hint);
        return this;
    }

    @Override
    public String toSource(int depth) {
        return makeIndent(depth) + Token.keywordToName(type);
    }

    @Override
    public void visit(NodeVisitor v) {
        v.visit(this);
    }
}
