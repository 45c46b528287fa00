/*
 * Shows four categories of quotations in a RecyclerView, with tabs that switch between them and
 * mark the selected one. The constructor binds the tab views and the list, protects the screen,
 * creates an adapter over an empty list, and wires each tab container to clickType with an index
 * from 0 to 3. The host must then call init, which sets the security notice and loads tab 0.
 * clickType is the only switching path: it restyles the tabs through setTextUi, builds a new quote
 * list, and gives that list to both the field and the adapter before refreshing.
 */
package com.raldator.educationofficialdoc.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.educationofficialdoc.R;
import com.raldator.educationofficialdoc.core.EducationOfficialDoc;
import com.raldator.heartrate.base.HeartRateBaseConstraintLayout;
import com.raldator.heartrate.ui.NotchHeightAdjuster;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class EducationOfficialDocView extends HeartRateBaseConstraintLayout {

    public EducationOfficialDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The security notice starts visible, so it stays shown until init runs and the package
        // check hides it.
        findViewById(R.id.tvSecurity).setVisibility(View.VISIBLE);
        tv_cx = findViewById(R.id.tv_cx);
        tv_dd = findViewById(R.id.tv_dd);
        tv_ds = findViewById(R.id.tv_ds);
        tv_sj = findViewById(R.id.tv_sj);
        iv_circle_cx = findViewById(R.id.iv_circle_cx);
        iv_circle_dd = findViewById(R.id.iv_circle_dd);
        iv_circle_ds = findViewById(R.id.iv_circle_ds);
        iv_circle_sj = findViewById(R.id.iv_circle_sj);
        rv_edu_official_doc = findViewById(R.id.rv_edu_official_doc);
        // The context is cast to Activity, so the view must be inflated with an Activity context,
        // or the constructor throws ClassCastException.
        NotchHeightAdjuster.adjustHeightForNotch((Activity) context, findViewById(R.id.iv_screen));
        initRecycleView();
        // The tab indices 0 to 3 set here must match the cases in clickType and the comparisons in
        // setTextUi.
        findViewById(R.id.cl_cx).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType(0);
            }
        });
        findViewById(R.id.cl_dd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType(1);
            }
        });
        findViewById(R.id.cl_ds).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType(2);
            }
        });
        findViewById(R.id.cl_sj).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickType(3);
            }
        });
    }

    public BFYBaseActivity activity;
    public Context context;
    public EducationOfficialDoc educationOfficialDoc;
    public EducationOfficialDocAdapter educationOfficialDocAdapter;
    public RecyclerView rv_edu_official_doc;
    /**
     * The list starts empty, so the adapter shows nothing until init calls clickType. Each switch
     * replaces this reference rather than clearing the old list.
     */
    public List<String> educationOfficialDocList = new ArrayList<>();
    public TextView tv_cx, tv_dd, tv_ds, tv_sj;
    public ImageView iv_circle_cx, iv_circle_dd, iv_circle_ds, iv_circle_sj;

    /**
     * For type 2, the list gets four addQuotes groups, then three single quotes, then the trailing
     * watermark entry. A type outside 0 to 3 matches no case, so the list holds only the watermark
     * entry and setTextUi dims every tab.
     */
    private void clickType(int type) {
        // The scroll is reset before the data is swapped, so the new category opens at its first
        // quote rather than at the old scroll offset.
        rv_edu_official_doc.scrollToPosition(0);
        setTextUi(type);
        ArrayList<String> quotes = new ArrayList<>();
        switch (type) {
            case 0:
                QuoteGroups.addQuotes(quotes, "伟大人格的素质，重要的是一个诚字。——鲁迅", "坦白是诚实和勇敢的产物。——马克·吐温", "一丝一毫关乎节操，一件小事、一次不经意的失信，可能会毁了我们一生的名誉。——林达生", "一言之美，贵于千金。——葛洪");
                QuoteGroups.addQuotes(quotes, "虚假的坦白实在是一个可怕的事情。——巴尔扎克", "丈夫一言许人，千金不易。——《资治通鉴》", "人而无信，不知其可也。——孔子", "失去信用而赚的钱应结算在损失里。——罗马");
                QuoteGroups.addQuotes(quotes, "如果要别人诚信，首先要自己诚信。——莎士比亚", "信犹五行之土，无定位，无成名，而水金木无不待是以生者。——朱熹", "坦白是使人心地轻松的妙药。——西塞罗", "人之所助者，信也。——《易经》");
                QuoteGroups.addQuotes(quotes, "不宝金玉，而忠信以为宝。——《礼记》", "失去信用等于碎了的镜子，不可能修复。——德国", "一两重的真诚，其值等于一吨重的聪明。——德国谚语", "没有诚实何来尊严。——西塞罗");
                quotes.add("不须犯一口说，不须着一意念，只凭真真诚诚行将去，久则自有不言之信，默成之孚。——吕坤");
                quotes.add("千教万教，教人求真；千学万学，学做真人。——陶行知");
                quotes.add("言必诚信，行必忠正。——孔子");
                break;
            case 1:
                QuoteGroups.addQuotes(quotes, "最有道德的人，是那些有道德却不须由外表表现出来而仍感满足的人。——柏拉图", "只有那不论公私都以道德为上、一心要做出高贵的事的人，方可算是最可尊崇的人。——乔叟", "支配和统治一切的，在君主政府中是法律的力量，在专制政府中是永远高举着的君主的铁拳，但是在一个人民的国家中还要有一种推动的枢纽，这就是美德。——孟德斯鸠", "真理和美德是艺术的两个密友。你要当作家，当批评家吗？请首先做一个有德行的人。——狄德罗");
                QuoteGroups.addQuotes(quotes, "在世界上一切道德品质之中，善良的本性是最需要的。——罗素", "优良的品性是真正的财富，而衬显这品性的是良好的教养。——洛克", "应该热心地致力于照道德行事，而不要空谈道德。——德谟克利特", "因为道德是做人的根本。根本一坏，纵然使你有一些学问和本领，也无甚用处。——陶行知");
                QuoteGroups.addQuotes(quotes, "意志来自道德感和自身利益这两个因素。——林肯", "一种美德的幼芽、蓓蕾，这是最宝贵的美德，是一切道德之母，这就是谦逊；有了这种美德我们会其乐无穷。——加尔多斯", "一个人能力有大小，但只要有这点精神，就是一个高尚的人，一个纯粹的人，一个有道德的人，一个脱离了低级趣味的人，一个有益于人民的人。——毛泽东");
                QuoteGroups.addQuotes(quotes, "养成他们有耐劳作的体力，纯洁高尚的道德，广博自由能容纳新潮流的精神，也就是能在世界新潮流中游泳，不被淹没的力量。——鲁迅", "我所谓共和国里的美德，是指爱祖国也就是爱平等而言。这并不是一种道德上的美德，也不是一种基督教的美德，而是政治上的美德。——孟德斯鸠", "我深信只有有道德的公民才能向自己的祖国致以可被接受的敬礼。——卢梭", "问心的道德胜于问理的道德，所以情感的生活胜于理智的生活。——朱光潜");
                QuoteGroups.addQuotes(quotes, "同情是一切道德中最高的美德。——培根", "顺境的美德是节制，逆境的美德是坚忍，这后一种是较为伟大的德行。——培根", "谁能从道德败坏的地方脱出来，还保持洁白，便是有了最伟大的功德。——显克微支", "人在智慧上应当是明豁的，道德上应该是清白的，身体上应该是洁净的。——契诃夫");
                break;
            case 2:
                QuoteGroups.addQuotes(quotes, "书籍是朋友，虽然没有热情，但是非常忠实。——雨果", "伟大的成绩和辛勤劳动是成正比例的，有一分劳动就有一分收获，日积月累，从少到多，奇迹就可以创造出来。——鲁迅", "非淡泊无以明志，非宁静无以致远。——诸葛亮", "书痴者文必工，艺痴者技必良。——蒲松龄");
                QuoteGroups.addQuotes(quotes, "读过一本好书，像交了一个益友。——藏克家", "读书是在别人思想的帮助下，建立起自己的思想。——鲁巴金", "书籍是青年人不可分离的生活伴侣和导师。——高尔基", "鸟欲高飞先振翅，人求上进先读书。——李苦禅");
                QuoteGroups.addQuotes(quotes, "立志宜思真品格，读书须尽苦功夫。——阮元", "不怕读得少，只怕记不牢。——徐特立", "读不在三更五鼓，功只怕一曝十寒。——郭沫若", "不读书的人，思想就会停止。——狄德罗");
                QuoteGroups.addQuotes(quotes, "聪明在于勤奋，天才在于积累。——华罗庚", "书籍是屹立在时间的汪洋大海中的灯塔。——惠普尔", "韬略终须建新国，奋发还得读良书。——郭沫若", "路漫漫其修道远，吾将上下而求索。——屈原");
                quotes.add("理想的书籍是智慧的钥匙。——列夫·托尔斯泰");
                quotes.add("如果把生活比喻为创作的意境，那么阅读就像阳光。——池莉");
                quotes.add("千里之行，始于足下。——老子");
                break;
            case 3:
                QuoteGroups.addQuotes(quotes, "三更灯火五更鸡，正是男儿读书时，黑发不知勤学早，白发方悔读书迟。——颜真卿", "一寸光阴一寸金，寸金难买寸光阴。——王贞白", "少年易学老难成，一寸光阴不可轻。——朱熹", "吾生也有涯，而知也无涯。——庄子");
                QuoteGroups.addQuotes(quotes, "少壮不努力，老大徒伤悲。——《长歌行》", "时间的步伐有三种：未来姗姗来迟，现在像箭一样飞逝，过往永远静立不动。——席勒", "谁对时间最吝啬，时间对谁越慷慨。要时间不辜负你，首先你要不辜负时间。放弃时间的人，时间也放弃他。", "人生有一道困难，那就是如何使一寸光阴即是一寸生命。");
                QuoteGroups.addQuotes(quotes, "时间就是生命，时间就是速度，时间就是气力。——郭沫若", "最严重的浪费就是时间的浪费。——布封", "时间，天天得到的都是二十四小时，可是一天的时间给勤勉的人带来聪明和气力，给懒散的人只留下一片悔恨。——鲁迅", "世界上最快而又最慢，最长而又最短，最平凡而又最珍贵，最轻易被人忽视，而又最令人后悔的就是时间。关于生命的名言警句。——高尔基");
                QuoteGroups.addQuotes(quotes, "时间就是生命，无故的空耗别人的时间，实在无异于谋财害命的。——鲁迅", "你热爱生命吗？那么别浪费时间，因为时间是组成生命的材料。——富兰克林", "把活着的每一天看作生命的最后一天。——海伦·凯勒", "落日无边江不尽，此身此日更须忙。——陈师道");
                QuoteGroups.addQuotes(quotes, "在今天和明天之间，有一段很长的时间；趁你还有精神的时候，学习迅速办事。——歌德", "莫等闲，白了少年头，空悲切。——岳飞", "岁去弦吐剑。——孟效", "盛年不重来，一日难再晨。及时宜自勉，岁月不待人。—陶渊明");
                break;
        }
        // every list ends with the disclaimer watermark entry
        quotes.add("免责水印");
        // The field and the adapter point at the same new list, so later reads of
        // educationOfficialDocList see what is displayed. notifyDataSetChanged is needed because
        // the whole list is replaced, not edited item by item.
        educationOfficialDocList = quotes;
        educationOfficialDocAdapter.list = quotes;
        educationOfficialDocAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is built over the current empty list and attached once. Later data arrives only
     * through clickType reassigning adapter.list.
     */
    private void initRecycleView() {
        educationOfficialDocAdapter = new EducationOfficialDocAdapter(context, educationOfficialDocList, new EducationOfficialDocAdapter.OnItemClickListener() {
        });
        rv_edu_official_doc.setAdapter(educationOfficialDocAdapter);
    }

    @Override
    public int getLayout() {
        return R.layout.view_education_official_doc;
    }

    /**
     * Call this once after construction and before the user interacts with the view. It stores the
     * activity and creates the EducationOfficialDoc helper.
     */
    public void init(BFYBaseActivity activity, String packageName) {
        this.activity = activity;
        educationOfficialDoc = new EducationOfficialDoc(activity, packageName);
        // When the check returns true the notice is hidden with GONE, which frees its layout
        // space. Otherwise it stays visible.
        boolean packageFlag = SecurityVerify.securityPackageName(activity.getPackageName(), packageName);
        findViewById(R.id.tvSecurity).setVisibility(packageFlag ? GONE : VISIBLE);
        // Loading tab 0 here fills the list for the first time and gives the first tab the
        // selected styling.
        clickType(0);
    }

    /**
     * Each of the four tab properties is set independently from the same type, so exactly one tab
     * looks selected when type is 0 to 3.
     */
    private void setTextUi(int type) {
        // Both colors share the RGB value 313B4A. The selected tab uses alpha FF, which is fully
        // opaque, and the others use alpha B3 (179 of 255, about 70%), so unselected tabs look
        // faded.
        tv_cx.setTextColor(type == 0 ? 0xFF313B4A : 0xB3313B4A);
        tv_dd.setTextColor(type == 1 ? 0xFF313B4A : 0xB3313B4A);
        tv_ds.setTextColor(type == 2 ? 0xFF313B4A : 0xB3313B4A);
        tv_sj.setTextColor(type == 3 ? 0xFF313B4A : 0xB3313B4A);

        // The newlines stack the characters vertically. The selected tab gets an extra trailing
        // character as a marker under its label.
        tv_cx.setText(type == 0 ? "诚\n信\n一" : "诚\n信");
        tv_dd.setText(type == 1 ? "道\n德\n一" : "道\n德");
        tv_ds.setText(type == 2 ? "读\n书\n一" : "读\n书");
        tv_sj.setText(type == 3 ? "时\n间\n一" : "时\n间");

        // Sizes go through setTextSize(float), so 22 and 17 are scaled pixels.
        tv_cx.setTextSize(type == 0 ? 22 : 17);
        tv_dd.setTextSize(type == 1 ? 22 : 17);
        tv_ds.setTextSize(type == 2 ? 22 : 17);
        tv_sj.setTextSize(type == 3 ? 22 : 17);

        // INVISIBLE is used rather than GONE, so the hidden circles still take up space and the
        // tab layout does not shift when the selection changes.
        iv_circle_cx.setVisibility(type == 0 ? VISIBLE : INVISIBLE);
        iv_circle_dd.setVisibility(type == 1 ? VISIBLE : INVISIBLE);
        iv_circle_ds.setVisibility(type == 2 ? VISIBLE : INVISIBLE);
        iv_circle_sj.setVisibility(type == 3 ? VISIBLE : INVISIBLE);
    }

}
