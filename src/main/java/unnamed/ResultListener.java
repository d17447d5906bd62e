package unnamed;

interface ResultListener {
    void onResult(RequestResult requestResult);
}
