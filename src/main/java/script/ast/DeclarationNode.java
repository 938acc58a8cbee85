package script.ast;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Token;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.NodeVisitor;
import org.mozilla.javascript.ast.VariableInitializer;

public class DeclarationNode extends AstNode {

    public List<VariableInitializer> declarations ;

    /**
     * Constructs a new declaration node */
    public DeclarationNode() {
        // Both constructors start with an empty declarations list and type Token.VAR, so a new node is
        // never in an invalid state.
        declarations = new ArrayList<VariableInitializer>();
        this.type = Token.VAR;
    }

    /**
     * Constructs a new declaration node at the given position
     */
    public DeclarationNode(int pos) {
        position = pos;
        declarations = new ArrayList<VariableInitializer>();
        this.type = Token.VAR;
    }

    /**
     * Sets the declaration type; only Token.VAR, CONST and LET are accepted.
     */
    @Override
    public org.mozilla.javascript.Node setType(int type) {
        // The value is stored only after this check passes, so a rejected type leaves the previous
        // type in place.
        if (type == Token.VAR || type == Token.CONST || type == Token.LET) {
            this.type = type;
        } else {
            throw new IllegalArgumentException("invalid decl type: " + type);
        }
        return this;
    }

    @Override
    public String toSource(int depth) {
        StringBuilder sb = new StringBuilder();
        sb.append(makeIndent(depth));
        sb.append(Token.keywordToName(type)).append(' ');
        printList(declarations, sb);
        return sb.toString();
    }

    @Override
    public void visit(NodeVisitor v) {
        if (v.visit(this)) {
            for (AstNode declaration : declarations) {
                declaration.visit(v);
            }
        }
    }
}
