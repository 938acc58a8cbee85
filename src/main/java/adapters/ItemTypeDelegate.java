package adapters;

import com.bralevio.v2.adapter.ModuleRvAdapter;
import com.bralevio.v2.model.ModuleItemEntity;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;

import java.util.List;

/**
 * View type of a module list item: its ModuleItemEntity.type (1 banner, 2 title, 3 media card).
 */
public class ItemTypeDelegate extends BaseMultiTypeDelegate<Object> {

    public ItemTypeDelegate(ModuleRvAdapter adapter) {
    }

    @Override
    public int getItemType(List<?> data, int position) {
        return ((ModuleItemEntity) data.get(position)).type;
    }
}
