package script.ast;

import org.mozilla.javascript.ast.AstNode;

public class OperatorNode extends AstNode {

    public OperatorNode() {
    }

    public OperatorNode(int pos, int len,int type) {
        // Stores pos in h and len in i; the type goes through the same check as setOperator.
        h = pos;
        i = len;
        setOperator(type);
    }

    public OperatorNode setOperator(int operator) {
        // Only 42, 43, 44, 45 and 164 are accepted; any other value throws
        // IllegalArgumentException.
        switch (operator) {
            case 43:
            case 42:
            case 45:
            case 44:
            case 164:
                this.a = operator;
                return this;
        }
        throw new IllegalArgumentException("Invalid node type: " + operator);
    }

    @Override
    public org.mozilla.javascript.c1_2 H(int hint) {
        // Routes through setOperator so an invalid hint is rejected here too.
        setOperator(hint);
        return this;
    }
}
